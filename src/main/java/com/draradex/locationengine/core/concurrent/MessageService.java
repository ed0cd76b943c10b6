package com.draradex.locationengine.core.concurrent;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.LifecycleComponent;
import com.draradex.locationengine.core.LocationService;
import com.draradex.locationengine.core.ServiceContext;
import com.draradex.locationengine.stats.CollectionUtils;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Service base-class that hands its lifecycle events and messages to a
 * {@link MessageHandler}, and dispatches state changes to listeners.
 * 
 * @hide
 */
public abstract class MessageService<T extends ServiceContext> extends LocationService implements LifecycleComponent<T> {

  /**
   * @hide
   */
  public interface StateListener {
    abstract void onStateChanged(boolean started);
  }

  /** the handler bound in {@link #attach}; cleared when the service is destroyed */
  MessageHandler handler;

  /** logging tag */
  String tag;

  /** when true, the handler's thread pool is not activated and deactivated on start and stop */
  boolean sticky;

  /** list of observers against state messages */
  protected Queue<StateListener> listeners = new ConcurrentLinkedQueue<StateListener>();

  public MessageService(String tag) {
    this(tag, false);
  }

  public MessageService(String tag, boolean sticky) {
    this.tag = tag;
    this.sticky = sticky;
  }

  /**
   * Adds the observer to the state listeners.
   */
  public final void addListener(StateListener observer) {
    // Reads the field once so a concurrent release, which nulls the queue, cannot make the check
    // and the use see different values.
    final Queue<StateListener> listeners = this.listeners;
    if (listeners != null) {
      synchronized (listeners) {
        // Adds the observer so it receives start and stop notifications.
        CollectionUtils.add(listeners, observer);
      }
    }
  }

  protected void handleMessage(int msgId, Object context) {
    // no-op
  }

  /**
   * Posts the stop message; the handler then stops the service, notifies the
   * listeners, quits and releases the service.
   */
  @Override
  public final void destroy() {
    final MessageHandler handler = this.handler;
    if (handler != null) {
      // Only posts; the handler thread does the teardown, so listeners and the handler are still
      // set when this returns.
      handler.post(MessageHandler.STOP_MESSAGE, null);
    }
  }

  /**
   * Called from {@link #attach} once the handler is bound.
   * 
   * @param context
   *          engine context
   */
  public void onAttach(T context) {
  }

  final void notifyListeners(boolean started) {
    final Queue<StateListener> listeners = this.listeners;
    if (listeners != null) {
      synchronized (listeners) {
        for (StateListener l : listeners) {
          try {
            l.onStateChanged(started);
          } catch (Exception x) {
            x.printStackTrace();
            ExceptionLogger.logException(this.tag, x);
          }
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onStart(Map<String, Object> config) {
    final MessageHandler handler = this.handler;
    if (handler != null) {
      // Sticky services keep the pool active across start and stop, so only non-sticky ones toggle
      // it here and in the soft stop.
      if (this.sticky == false) {
        SerialExecutor threadPool = handler.threadPool;
        if (threadPool != null) {
          threadPool.activate();
        }
      }
      // Posted after activation so the start message is handled on a pool that is already active.
      handler.post(MessageHandler.START_MESSAGE, config);
    }
  }

  /**
   * Posts a message to the handler. Ids other than the reserved lifecycle ids
   * are delivered to {@link #handleMessage(int, Object)}.
   * 
   * @param msgId
   *          the message id (beware of conflicting with the reserved lifecycle
   *          message ids)
   * @param context
   *          the message payload
   */
  protected final void sendMessage(int msgId, Object context) {
    final MessageHandler handler = this.handler;
    if (handler != null) {
      handler.post(msgId, context);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void onStop(Map<String, Object> config) {
    final MessageHandler handler = this.handler;
    if (handler != null) {
      handler.post(MessageHandler.STOP_MESSAGE_SOFT, config);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final void attach(T context) {
    // Each attach replaces the handler; a handler from an earlier attach is not quit here.
    this.handler = new MessageHandler(this, context);
    this.onAttach(context);
  }

  /**
   * Posts message {@link MessageHandler#START} to {@link #handleMessage(int, Object)}.
   */
  public final void start() {
    // START is 0, so this reaches handleMessage through the default branch, not the lifecycle
    // start path.
    this.sendMessage(MessageHandler.START, null);
  }

  @Override
  public final void startService() {
    this.onStart(null);
  }

  @Override
  public final void stopService() {
    this.onStop(null);
  }

  /**
   * Receives the service's messages and forwards them to the service.
   * 
   * @hide
   */
  static final class MessageHandler extends HandlerThread {

    static final int START = 0;

    /**
     * The reserved ids sit just below Integer.MAX_VALUE so ordinary small ids such as START cannot
     * collide with them.
     */
    static final int START_MESSAGE = 2147483646;

    static final int STOP_MESSAGE = 2147483644;

    static final int STOP_MESSAGE_SOFT = 2147483645;

    /** destination service: set to null when released */
    MessageService owner;

    /**
     * Bind a service to an engine context.
     * 
     * @param owner
     *          service
     * @param derivedFrom
     *          the engine context
     */
    MessageHandler(MessageService owner, ServiceContext derivedFrom) {
      // The thread name is the owner's class name plus ":handler", e.g. "a.b.MyService:handler".
      super(derivedFrom,
          /* named after the owning service class */
          owner.getClass().getName() + ":handler");
      this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onRelease() {
      this.owner = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onMessage(int messageId, Object context) {
      // A null owner means the handler was released; later messages are dropped.
      MessageService owner = this.owner;
      if (owner != null) {
        switch (messageId) {
        case START_MESSAGE:
          owner.onEvent((Map<String, Object>) context);
          owner.notifyListeners(true);
          break;
        case STOP_MESSAGE:
          // Hard stop order: stop events, notify, quit the handler, drop listeners, then release;
          // release runs last so the earlier steps still see live state.
          owner.onEventStopped(null);
          owner.notifyListeners(false);
          owner.tag = null;
          MessageHandler mHandler = owner.handler;
          if (mHandler != null) {
            // After quit and handler set to null, further sends and destroys from the service
            // become no-ops.
            mHandler.quit();
            owner.handler = null;
          }
          Queue qListeners = owner.listeners;
          if (qListeners != null) {
            qListeners.clear();
            owner.listeners = null;
          }
          owner.release();
          break;
        case STOP_MESSAGE_SOFT:
          // A soft stop after a hard stop finds no handler and does nothing, so listeners are not
          // told twice.
          final HandlerThread handler = owner.handler;
          if (handler != null) {
            owner.onEventStopped((Map<String, Object>) context);
            owner.notifyListeners(false);
            if (owner.sticky == false) {
              SerialExecutor threadPool = handler.threadPool;
              if (threadPool != null) {
                threadPool.deactivate();
              }
            }
          }
          break;
        default:
          owner.handleMessage(messageId, context);
        }
      }
    }
  }
}
