/*
 * Keeps an activity model that is loaded lazily from a classpath resource on a handler thread,
 * along with a buffer of samples. initialize picks one of two model files based on sensor
 * availability and creates the handler. Message 0 clears the sample buffer and, if no model is
 * held yet, parses the chosen resource into model. If loading fails, model is left unset, so the
 * next message 0 tries again.
 */
package com.draradex.locationengine.core.activity;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.draradex.util.ExceptionLogger;
import com.draradex.io.DataReader;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.core.activity.model.Forest;
import com.draradex.locationengine.core.activity.io.ModelInputStream;
import com.draradex.locationengine.core.activity.parser.ModelParser;
import com.draradex.locationengine.core.concurrent.HandlerThread;
import com.draradex.locationengine.dataservice.SensorService;

import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ActivityRecognitionModule
  implements LifecycleComponent
{
  /**
   * True only when the sensor service reports both primary and tertiary available; true selects
   * "/models/arm.bin" and false selects "/models/armao.bin".
   */
  public boolean useArmModel;
  public ModelLoadHandler loader;
  /**
   * Null until a parse succeeds; once it is set, later messages skip loading.
   */
  public Forest model;
  /**
   * Each entry is a double array; the buffer is cleared on every message 0.
   */
  public ArrayList<double[]> samples = new ArrayList();
  
  public final void onStart(ServiceContext paramEngineContext)
  {
    // The context must be an EngineContext, otherwise the cast throws ClassCastException.
    initialize((EngineContext)paramEngineContext);
  }
  
  /**
   * Must run before any message is handled, because the loader only exists once this method has
   * run.
   */
  public final void initialize(EngineContext paramEngineContext)
  {
    SensorService localSensorService = paramEngineContext.components.sensor;
    
    this.useArmModel = ((localSensorService.isPrimaryAvailable()) && (localSensorService.isTertiaryAvailable()));
    this.loader = new ModelLoadHandler(this, paramEngineContext);
  }
  
  /**
   * A handler thread named "ActivityRecognitionHandler" that keeps a reference to its owner until
   * onRelease.
   */
  public static final class ModelLoadHandler
    extends HandlerThread
  {
    ActivityRecognitionModule owner;
    
    ModelLoadHandler(ActivityRecognitionModule paramActivityRecognitionModule, ServiceContext paramEngineContext)
    {
      super(paramEngineContext, "ActivityRecognitionHandler");this.owner = paramActivityRecognitionModule;
    }
    
    @Override
    protected final void onMessage(int paramInt, Object paramObject)
    {
      ActivityRecognitionModule localOwner = this.owner;
      // The guards run in order: a released owner, a message code other than 0, and a null sample
      // buffer each cause a return with no action.
      if (localOwner == null) {
        return;
      }
      if (paramInt != 0) {
        return;
      }
      ArrayList localSamples = localOwner.samples;
      if (localSamples == null) {
        return;
      }
      // Clearing happens before the model check, so it takes place even when the model is already
      // loaded.
      localSamples.clear();
      
      if (localOwner.model != null) {
        return;
      }
      DataReader localReader = null;
      ModelInputStream localStream = null;
      try
      {
        try
        {
          localStream = new ModelInputStream(localOwner.getClass().getResourceAsStream(localOwner.useArmModel ? "/models/arm.bin" : "/models/armao.bin"));
          localReader = new DataReader(new InputStreamReader(localStream));
          // If parse returns null, model stays null and the next message 0 tries to load again.
          localOwner.model = ModelParser.parse(localReader);
          new StringBuilder("model loaded: ").append(localOwner.model != null);
        }
        finally
        {
          // The finally closes the reader first, then the stream, whether or not parsing
          // succeeded.
          if (localReader != null) {
            localReader.close();
          }
          if (localStream != null) {
            localStream.close();
          }
        }
      }
      catch (Exception localException)
      {
        // Failures from opening, parsing or closing end up here and are passed to ExceptionLogger
        // under the "ActivityRecognition" tag.
        ThrowableExtension.printStackTrace(localException);
        ExceptionLogger.logException("ActivityRecognition", localException);
      }
    }
    
    @Override
    protected final void onRelease()
    {
      // With owner cleared, later messages return at the first guard.
      this.owner = null;
    }
  }
}
