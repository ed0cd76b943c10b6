/*
 * Relays activity-recognition results from the engine's activity module to client apps as explicit
 * broadcast intents, under three subscription kinds: change, update and device holding. The public
 * request and unregister methods validate a ClientRegistration and pass a numbered command to
 * sendCommand. handleCommand then registers or removes the client under the matching action name.
 * onActivityChanged is the module's listener callback: it turns each event's probabilities into a
 * list of Bundles, caches that list with the still and in-motion flags, and broadcasts to the
 * registered clients of each kind. The cache lets a new change or holding client get the latest
 * result at once, and clearState empties it.
 */
package com.draradex.locationengine.apklib.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.draradex.util.ExceptionLogger;
import com.draradex.locationengine.core.ConfigChange;
import com.draradex.locationengine.core.LocationEngineModule;
import com.draradex.locationengine.core.activity.ActivityDataModule;
import com.draradex.locationengine.core.activity.ActivityDataModule.ActivityListener;
import com.draradex.locationengine.core.activity.ActivityType;
import com.draradex.locationengine.core.activity.EngineContext;
import com.draradex.locationengine.core.activity.model.ActivityEvent;
import com.draradex.locationengine.core.activity.model.ActivityProbability;
import com.draradex.locationengine.stats.CollectionUtils;
import com.draradex.locationengine.apklib.BaseServiceController;
import com.draradex.locationengine.apklib.LocationEngineService;
import com.draradex.locationengine.apklib.api.ApiResponse;
import com.draradex.locationengine.apklib.api.ClientKey;
import com.draradex.locationengine.apklib.api.ClientRegistration;

import java.util.ArrayList;
import java.util.Map;
import java.util.Queue;
import java.util.TreeSet;

public class ActivityServiceController extends BaseServiceController implements
		ActivityListener, ActivityController {

	/**
	 * Command codes passed to sendCommand and switched on in handleCommand. Each is one more than
	 * the previous, so they run from 0 to 5 and stay distinct. The three DISPATCH codes are the
	 * unregister commands.
	 */
	private static final int REQUEST_ACTIVITY_CHANGE = 0;
	private static final int REQUEST_ACTIVITY_UPDATE = REQUEST_ACTIVITY_CHANGE + 1;
	private static final int REQUEST_DEVICE_HOLDING = REQUEST_ACTIVITY_UPDATE + 1;
	private static final int DISPATCH_ACTIVITY_CHANGE = REQUEST_DEVICE_HOLDING + 1;
	private static final int DISPATCH_ACTIVITY_UPDATE = DISPATCH_ACTIVITY_CHANGE + 1;
	private static final int DISPATCH_DEVICE_HOLDING = DISPATCH_ACTIVITY_UPDATE + 1;

	/**
	 * Service names under which clients are registered and looked up with getClients. The
	 * constructor passes all three to the base class, and handleCommand writes one into each
	 * registration before storing or removing it.
	 */
	static final String ACTION_UF = "ActivityUpdate";
	static final String ACTION_AC = "ActivityChange";
	static final String ACTION_DH = "DeviceHolding";

	/**
	 * Latest state from the last event that carried probabilities. onActivityChanged writes these
	 * fields, and the request cases read them to answer a new client at once. stationary comes
	 * from the event's still flag and deviceHolding from its inMotion flag.
	 */
	boolean stationary;
	boolean deviceHolding;
	/**
	 * One Bundle per probability of the last non-empty event. It is null before the first such
	 * event and after clearState.
	 */
	ArrayList<Bundle> detectedActivities;
	/**
	 * Most probable type last broadcast to change clients. Null means the next non-empty event
	 * always counts as a change.
	 */
	ActivityType lastActivity;

	public ActivityServiceController(
			EngineContext engineContext,
			ActivityDataModule activityDataModule,
			LocationEngineService service,
			LocationEngineModule locationEngineModule) {

		// The first argument is the name given to the base class, and the array lists the action
		// names this controller serves.
		super(
			"LocationEngineActivityServiceController",
			engineContext,
			activityDataModule,
			service,
			locationEngineModule,
			new String[] {
				ACTION_AC,
				ACTION_UF,
				ACTION_DH 
			});
	}

	/**
	 * Runs the commands queued by sendCommand. Every case casts the payload to ClientRegistration
	 * and overwrites its service name before the base class stores or removes it, so the caller's
	 * own service name is ignored. Exceptions are logged and not rethrown.
	 */
	@Override
	protected final void handleCommand(int command, Object object) {

		// The cast comes before the switch and outside every try block, so every command,
		// including an unknown one, expects a ClientRegistration payload. A payload of another
		// type throws ClassCastException here.
		ClientRegistration clientRegistration = (ClientRegistration) object;

		switch (command) {

			case REQUEST_DEVICE_HOLDING: {

				// Registration and the immediate reply need both the activity module and the
				// service. If either is null, the request is dropped without registering the
				// client.
				ActivityDataModule activityDataModule = (ActivityDataModule) this.context;
				LocationEngineService engine = this.service;

				if ((activityDataModule != null)
					&& (engine != null)) {

					try {

						clientRegistration.serviceName = ACTION_DH;

						registerClient(clientRegistration);
						
						// A client registered while the module is not running is stored but gets
						// no immediate broadcast, so it waits for the next onActivityChanged.
						if (activityDataModule.isRunning()) {
							
							Boolean deviceHolding = null;
							ArrayList<Bundle> detectedActivities = null;
							int nDetectedActivities = 0;
							
							deviceHolding = this.deviceHolding;
							detectedActivities = this.detectedActivities;
							
							nDetectedActivities = (detectedActivities != null) ? detectedActivities.size() : 0;
							
							// deviceHolding is boxed from a primitive field and is never null, so
							// this sends only when the cache holds at least one Bundle. Before the
							// first non-empty event, or after clearState, the list is null and
							// nothing is sent.
							if ((deviceHolding != null) && (nDetectedActivities > 0)) {
	
								try {
	
									String packageName = clientRegistration.packageName;
									String receiverClass = clientRegistration.receiverClass;
	
									Intent intent = new Intent();
	
									// The explicit component, built from the registration's
									// package and receiver class, delivers the intent only to that
									// client's receiver. The extras match what onActivityChanged
									// sends to holding clients, so the first reply has the same
									// form as later ones.
									intent.setComponent(new ComponentName(packageName, receiverClass));
	
									intent.putExtra("deviceHolding", deviceHolding);
									intent.putParcelableArrayListExtra("detectedActivities", detectedActivities);
	
									engine.sendBroadcast(intent);
								}
								catch (Exception exception) {
	
									// A failed broadcast is only logged, and the client stays
									// registered because registerClient has already run.
									exception.printStackTrace();
									ExceptionLogger.logException(
										"LocationEngineActivityServiceController",
										exception);
								}
							}
						}
					}
					catch (Exception exception) {
	
						exception.printStackTrace();
						ExceptionLogger.logException(
							"LocationEngineActivityServiceController",
							exception);
					}
				}

				break;
			}
			
			// Same flow as the holding case, but the reply carries the stationary flag instead of
			// deviceHolding. This matches what onActivityChanged sends to change clients.
			case REQUEST_ACTIVITY_CHANGE: {

				ActivityDataModule activityDataModule = (ActivityDataModule) this.context;
				LocationEngineService engine = this.service;

				if ((activityDataModule != null)
					&& (engine != null)) {

					try {

						clientRegistration.serviceName = ACTION_AC;

						registerClient(clientRegistration);
		
						if (activityDataModule.isRunning()) {
							
							ArrayList<Bundle> detectedActivities = null;
							int nDetectedActivities = 0;
							
							detectedActivities = this.detectedActivities;
							
							nDetectedActivities = (detectedActivities != null) ? detectedActivities.size() : 0;
							
							if (nDetectedActivities > 0) {
	
								try {
	
									String packageName = clientRegistration.packageName;
									String receiverClass = clientRegistration.receiverClass;
	
									Intent intent = new Intent();
	
									intent.setComponent(new ComponentName(packageName, receiverClass));
	
									intent.putParcelableArrayListExtra("detectedActivities", detectedActivities);
									intent.putExtra("stationary", this.stationary);
	
									engine.sendBroadcast(intent);
								}
								catch (Exception exception) {
	
									exception.printStackTrace();
									ExceptionLogger.logException("LocationEngineActivityServiceController", exception);
								}
							}
						}
					}
					catch (Exception exception) {
	
						exception.printStackTrace();
						ExceptionLogger.logException("LocationEngineActivityServiceController", exception);
					}
				}

				break;
			}

			// Update clients are only registered. There is no immediate reply and no check of the
			// module or service, so they first hear from the next event.
			case REQUEST_ACTIVITY_UPDATE: {

				try {

					clientRegistration.serviceName = ACTION_UF;

					registerClient(clientRegistration);
				}
				catch (Exception exception) {

					exception.printStackTrace();
					ExceptionLogger.logException(
						"LocationEngineActivityServiceController",
						exception);
				}

				break;
			}

			// The three cases below remove the registration of the client's key. The service name
			// is set first because it is part of that key.
			case DISPATCH_ACTIVITY_CHANGE: {

				try {

					clientRegistration.serviceName = ACTION_AC;

					unregisterClient(clientRegistration.toMap());
		
				}
				catch (Exception exception) {

					exception.printStackTrace();
					ExceptionLogger.logException("LocationEngineActivityServiceController", exception);
				}

				break;
			}

			case DISPATCH_ACTIVITY_UPDATE: {

				try {

					clientRegistration.serviceName = ACTION_UF;

					unregisterClient(clientRegistration.toMap());
				}
				catch (Exception exception) {

					exception.printStackTrace();
					ExceptionLogger.logException(
						"LocationEngineActivityServiceController",
						exception);
				}

				break;
			}

			case DISPATCH_DEVICE_HOLDING: {

				try {

					clientRegistration.serviceName = ACTION_DH;

					unregisterClient(clientRegistration.toMap());
		
				}
				catch (Exception e) {

					e.printStackTrace();
					ExceptionLogger.logException("LocationEngineActivityServiceController", e);
				}

				break;
			}
			
			// Unknown command codes are ignored once the cast has passed.
			default: {

				break;
			}
		}
	}

	/**
	 * Listener callback, added to the module by registerListener. With no service, a null event or
	 * an empty probability set, it returns without touching the cache or sending anything.
	 * Otherwise it rebuilds the cache and then broadcasts in a fixed order: change clients only
	 * when the most probable type differs from lastActivity, then update clients every time, then
	 * holding clients every time. Each broadcast has its own try block, so a failure for one
	 * client does not stop the rest.
	 */
	@Override
	public final void onActivityChanged(ActivityEvent activityEvent) {

		LocationEngineService engine = this.service;

		if (engine != null) {

			try {

				TreeSet<ActivityProbability> activityProbabilities = (activityEvent != null) 
					? activityEvent.probabilities
					: null;
					
				int nActivityProbabilities = (activityProbabilities != null)
					? activityProbabilities.size()
					: 0;

				if (nActivityProbabilities > 0) {

					// Bundles follow the TreeSet's iteration order, which the set's ordering of
					// ActivityProbability decides. Each Bundle holds the type's numeric code, the
					// confidence and the timestamp. For example, a set of two entries yields a
					// list of two Bundles in the same order.
					ArrayList<Bundle> detectedActivities = new ArrayList<Bundle>(nActivityProbabilities);

					for (ActivityProbability activityProbability : activityProbabilities) {

						Bundle bundle = new Bundle();

						bundle.putInt("type", activityProbability.type.code);
						bundle.putDouble("confidence", activityProbability.confidence);
						bundle.putLong("timestamp", activityProbability.timestamp);

						detectedActivities.add(bundle);
					}
					
					// The cache is replaced before any broadcast, so a client that registers later
					// gets this event's values.
					this.detectedActivities = detectedActivities;
					this.stationary = activityEvent.still;
					this.deviceHolding = activityEvent.inMotion;
					
					ActivityType activityType = activityEvent.getMostProbable().type;

					// Example: if lastActivity is null, or holds a different type than this
					// event's most probable one, change clients are notified. If the type is
					// unchanged they are skipped, while update and holding clients still get this
					// event below.
					if ((this.lastActivity == null)
						|| (this.lastActivity != activityType)) {

						Map<ClientKey, ClientRegistration> registrations = getClients(ACTION_AC);
						
						if ((registrations != null) && (registrations.size() > 0)) {
						
							for (ClientRegistration clientRegistration : registrations.values()) {
								
								try {

									Intent intent = new Intent();
			
									intent.setComponent(new ComponentName(
										clientRegistration.packageName,
										clientRegistration.receiverClass));
			
			
									intent.putParcelableArrayListExtra("detectedActivities", detectedActivities);
									intent.putExtra("stationary", this.stationary);
			
									engine.sendBroadcast(intent);		
								}
								catch (Exception e) {
									
									e.printStackTrace();
									ExceptionLogger.logException("LocationEngineActivityServiceController", e);							
								}
								
							}
							
							// lastActivity is updated only when at least one change client is
							// registered. It therefore tracks the last type actually sent to
							// change clients, not the last type seen.
							this.lastActivity = activityType;
						}
					}

					// Update clients get every non-empty event, with the same extras as change
					// clients.
					Map<ClientKey, ClientRegistration> registrations = getClients(ACTION_UF);
					
					if ((registrations != null) && (registrations.size() > 0)) {
					
						for (ClientRegistration clientRegistration : registrations.values()) {
							
							try {

								Intent intent = new Intent();
		
								intent.setComponent(new ComponentName(
									clientRegistration.packageName,
									clientRegistration.receiverClass));
		
		
								intent.putParcelableArrayListExtra("detectedActivities", detectedActivities);
								intent.putExtra("stationary", this.stationary);
		
								engine.sendBroadcast(intent);		
							}
							catch (Exception e) {
								
								e.printStackTrace();
								ExceptionLogger.logException("LocationEngineActivityServiceController", e);							
							}
							
						}
					}
					
					// The local map is reused for the holding clients. Their intent carries
					// deviceHolding in place of stationary.
					registrations = getClients(ACTION_DH);
					
					if ((registrations != null) && (registrations.size() > 0)) {
					
						for (ClientRegistration clientRegistration : registrations.values()) {
							
							try {

								Intent intent = new Intent();
		
								intent.setComponent(new ComponentName(
									clientRegistration.packageName,
									clientRegistration.receiverClass));
		
								intent.putExtra("deviceHolding", this.deviceHolding);
								intent.putParcelableArrayListExtra("detectedActivities", detectedActivities);
		
								engine.sendBroadcast(intent);
							}
							catch (Exception e) {
								
								e.printStackTrace();
								ExceptionLogger.logException("LocationEngineActivityServiceController", e);							
							}
							
						}
					}
				}
			}
			catch (Exception e) {
				
				// Catches failures outside the per-client blocks, such as while building the cache
				// or picking the most probable type. Any broadcasts of this event not yet sent are
				// then skipped.
				e.printStackTrace();
				ExceptionLogger.logException("LocationEngineActivityServiceController", e);							
				
			}
		}
	}

	/**
	 * Adds this controller to the module's listener queue so that it receives onActivityChanged.
	 * The configChange must be an ActivityDataModule, or the cast throws. A null queue leaves the
	 * controller unsubscribed. The queue itself is the lock, so the add does not interleave with
	 * other code that synchronizes on that queue.
	 */
	@Override
	protected final void registerListener(ConfigChange configChange) {

		ActivityDataModule activityDataModule = (ActivityDataModule) configChange;

		Queue listeners = activityDataModule.listeners;

		if (listeners != null) {

			synchronized (listeners) {

				CollectionUtils.add(listeners, this);
			}
		}
	}

	/**
	 * Reverse of registerListener: it removes this controller from the same queue under the same
	 * lock, after which it gets no more events.
	 */
	@Override
	protected final void unregisterListener(ConfigChange configChange) {

		ActivityDataModule activityDataModule = (ActivityDataModule) configChange;

		Queue listeners = activityDataModule.listeners;

		if (listeners != null) {

			synchronized (listeners) {

				CollectionUtils.remove(listeners, this);
			}
		}
	}

	/**
	 * Drops the cached list and lastActivity. Request cases then send no immediate reply until the
	 * next non-empty event, and that event is treated as a change. stationary and deviceHolding
	 * keep their last values.
	 */
	@Override
	protected final void clearState() {
		
		ArrayList<Bundle> detectedActivities = this.detectedActivities;
		
		if (detectedActivities != null) {
			
			// The list is emptied before the field is nulled, so any other reference to this same
			// list object sees it empty too.
			detectedActivities.clear();
			
			this.detectedActivities = null;
		}
		
		this.lastActivity = null;
	}

	/**
	 * Validates and queues the removal of a change client. A null service, or a null registration
	 * or packageName, gives code 500 with a message. Otherwise code 200 is set before sendCommand,
	 * so it means only that the command was handed over, not that a stored registration was found.
	 * If sendCommand throws, the code becomes 500 with the exception's message.
	 */
	public final ApiResponse unregisterActivityChange(ClientRegistration clientRegistration) {

		LocationEngineService engine = this.service;
		ApiResponse response = new ApiResponse();

		if (engine != null) {

			try {

				String packageName = (clientRegistration != null) ? clientRegistration
						.packageName : null;

				if (packageName == null) {

					response.code = 500;
					response.message = "Missing parameter: packageName";

					return response;
				}

				response.code = 200;

				sendCommand(DISPATCH_ACTIVITY_CHANGE, clientRegistration);
			}
			catch (Exception exception) {

				response.code = 500;
				response.message = exception.getMessage();

				exception.printStackTrace();
				ExceptionLogger.logException(
					"LocationEngineActivityServiceController", exception);
			}
		}
		else {

			response.code = 500;
			response.message = "activity recognition not running";
		}

		return response;
	}

	/**
	 * Same checks and response codes as unregisterActivityChange. Only packageName is checked here;
	 * receiverClass is not.
	 */
	public final ApiResponse unregisterActivityUpdates(ClientRegistration clientRegistration) {

		LocationEngineService engine = this.service;
		ApiResponse response = new ApiResponse();

		if (engine != null) {

			try {

				String packageName = (clientRegistration != null) ? clientRegistration
						.packageName : null;

				if (packageName == null) {

					response.code = 500;
					response.message = "Missing parameter: packageName";

					return response;
				}

				response.code = 200;

				sendCommand(DISPATCH_ACTIVITY_UPDATE, clientRegistration);
			}
			catch (Exception exception) {

				response.code = 500;
				response.message = exception.getMessage();

				exception.printStackTrace();
				ExceptionLogger.logException(
					"LocationEngineActivityServiceController",
					exception);
			}
		}
		else {

			response.code = 500;
			response.message = "activity recognition not running";
		}

		return response;
	}

	/**
	 * Same checks and response codes as unregisterActivityChange, for the device-holding command.
	 */
	public final ApiResponse unregisterDeviceHolding(ClientRegistration clientRegistration) {

		LocationEngineService engine = this.service;
		ApiResponse response = new ApiResponse();

		if (engine != null) {

			try {

				String packageName = (clientRegistration != null) ? clientRegistration
						.packageName : null;

				if (packageName == null) {

					response.code = 500;
					response.message = "Missing parameter: packageName";

					return response;
				}

				response.code = 200;

				sendCommand(DISPATCH_DEVICE_HOLDING, clientRegistration);
			}
			catch (Exception exception) {

				response.code = 500;
				response.message = exception.getMessage();

				exception.printStackTrace();
				ExceptionLogger.logException(
					"LocationEngineActivityServiceController",
					exception);
			}
		}
		else {

			response.code = 500;
			response.message = "activity recognition not running";
		}

		return response;
	}

	/**
	 * Validates and queues a change subscription. Both packageName and receiverClass are required
	 * because handleCommand and onActivityChanged build the target ComponentName from them, and a
	 * null registration fails the packageName check. The codes follow the unregister methods: 500
	 * with a message on failure, and 200 once the command is handed to sendCommand.
	 */
	public final ApiResponse requestActivityChange(ClientRegistration clientRegistration) {

		LocationEngineService engine = this.service;
		ApiResponse response = new ApiResponse();

		if (engine != null) {

			try {

				String packageName = (clientRegistration != null) ? clientRegistration.packageName : null;

				if (packageName == null) {

					response.code = 500;
					response.message = "Missing parameter: packageName";

					return response;
				}

				String receiverClass = (clientRegistration != null) ? clientRegistration.receiverClass : null;

				if (receiverClass == null) {

					response.code = 500;
					response.message = "Missing parameter: receiverClass";

					return response;
				}

				response.code = 200;

				sendCommand(REQUEST_ACTIVITY_CHANGE, clientRegistration);

			}
			catch (Exception exception) {

				response.code = 500;
				response.message = exception.getMessage();

				exception.printStackTrace();
				ExceptionLogger.logException(
					"LocationEngineActivityServiceController",
					exception);
			}
		}
		else {

			response.code = 500;
			response.message = "activity recognition not running";
		}

		return response;
	}

	/**
	 * Same two-field check as requestActivityChange.
	 */
	public final ApiResponse requestActivityUpdates(ClientRegistration clientRegistration) {

		LocationEngineService engine = this.service;
		ApiResponse response = new ApiResponse();

		if (engine != null) {

			try {

				String packageName = (clientRegistration != null) ? clientRegistration
						.packageName : null;

				if (packageName == null) {

					response.code = 500;
					response.message = "Missing parameter: packageName";

					return response;
				}

				String receiverClass = (clientRegistration != null) ? clientRegistration
						.receiverClass : null;

				if (receiverClass == null) {

					response.code = 500;
					response.message = "Missing parameter: receiverClass";

					return response;
				}

				response.code = 200;

				// Unlike the other two requests, this command gives no immediate reply, so the
				// client waits for the next event.
				sendCommand(REQUEST_ACTIVITY_UPDATE, clientRegistration);
			}
			catch (Exception exception) {

				response.code = 500;
				response.message = exception.getMessage();

				exception.printStackTrace();
				ExceptionLogger.logException(
					"LocationEngineActivityServiceController",
					exception);
			}
		}
		else {

			response.code = 500;
			response.message = "activity recognition not running";
		}

		return response;
	}

	/**
	 * Same two-field check as requestActivityChange, for the device-holding command.
	 */
	public final ApiResponse requestDeviceHolding(ClientRegistration clientRegistration) {

		LocationEngineService engine = this.service;
		ApiResponse response = new ApiResponse();

		if (engine != null) {

			try {

				String packageName = (clientRegistration != null) ? clientRegistration
						.packageName : null;

				if (packageName == null) {

					response.code = 500;
					response.message = "Missing parameter: packageName";

					return response;
				}

				String receiverClass = (clientRegistration != null) ? clientRegistration
						.receiverClass : null;

				if (receiverClass == null) {

					response.code = 500;
					response.message = "Missing parameter: receiverClass";

					return response;
				}

				response.code = 200;

				// The queued command can answer at once with the cached holding state if the
				// module is running.
				sendCommand(REQUEST_DEVICE_HOLDING, clientRegistration);
			}
			catch (Exception exception) {

				response.code = 500;
				response.message = exception.getMessage();

				exception.printStackTrace();
				ExceptionLogger.logException(
					"LocationEngineActivityServiceController",
					exception);
			}
		}
		else {

			response.code = 500;
			response.message = "activity recognition not running";
		}

		return response;
	}
}
