/*
 * Runs the backfilling step of ad mediation. The constructor keeps only the response's mediation
 * entries whose adapter class can be loaded and instantiated, then tries the entry at the static
 * currentIndex. Loading an entry builds the class name from its package and class name, creates
 * the adapter by reflection and merges SDK targeting values into its parameters.
 * VISXMediationEventListener.mediationFailWithNoAd advances currentIndex and calls
 * loadNextMediation again, so entries are tried in list order. Failures to find or create an
 * adapter class report error code 302 to the internal tracker and log a warning.
 */
package com.zendelia.visx.sdk.mediation.backfilling;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.PinkiePie;
import com.zendelia.visx.sdk.VisxAdSDKManager;
import com.zendelia.visx.sdk.adview.tracker.ActionTracker;
import com.zendelia.visx.sdk.adview.tracker.InternalActionTrackerImpl;
import com.zendelia.visx.sdk.logger.LogType;
import com.zendelia.visx.sdk.logger.VISXLog;
import com.zendelia.visx.sdk.logger.VisxLogLevel;
import com.zendelia.visx.sdk.mediation.VISXMediationEventListener;
import com.zendelia.visx.sdk.mediation.adapter.VisxMediationAdapter;
import com.zendelia.visx.sdk.mediation.adapter.model.BackfillingResponse;
import com.zendelia.visx.sdk.mediation.adapter.model.Mediation;
import com.zendelia.visx.sdk.remote_config.RemoteConfigHandler;
import com.zendelia.visx.sdk.remote_config.model.ParametersItem;
import com.zendelia.visx.sdk.util.targeting.VISXAdTargeting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackfillingMediationHandler {

    /**
     * Static, but the constructor resets it to 0. It also returns to 0 when loadNextMediation
     * runs past the end of validMediations.
     */
    public static int currentIndex = 0;
    public final BackfillingResponse response;
    public final VisxAdSDKManager sdkManager;
    /**
     * Filled only by filterAvailableAdapters, in response order. currentIndex indexes into this
     * list, not into response.mediations.
     */
    public final List<Mediation> validMediations = new ArrayList<>();
    /**
     * Holds the most recently created adapter from loadNextMediation and stays null until one is
     * created.
     */
    public VisxMediationAdapter adapter = null;
    public final VISXMediationEventListener eventListener;
    public final InternalActionTrackerImpl internalTracker;

    public BackfillingMediationHandler(BackfillingResponse response, VisxAdSDKManager sdkManager,
                                       InternalActionTrackerImpl internalActionTracker, ActionTracker actionTracker) {
        this.response = response;
        this.sdkManager = sdkManager;
        this.internalTracker = internalActionTracker;
        this.eventListener = new VISXMediationEventListener(internalActionTracker, actionTracker, sdkManager);
        checkRemoteConfig();
        // Reset before processResponse because currentIndex is static: an earlier handler may have
        // left it above zero, and the first load must start at the first valid mediation.
        currentIndex = 0;
        processResponse(sdkManager.getContext());
    }

    /**
     * Reads the remote config parameters stored for this ad unit under the "mediation" key when a
     * RemoteConfigHandler instance exists. It always returns false, and the constructor ignores
     * the result.
     */
    public final boolean checkRemoteConfig() {
        List<ParametersItem> mediationParams;
        ParametersItem mediationParameter;

        RemoteConfigHandler remoteConfigHandler = RemoteConfigHandler.instance;
        if (remoteConfigHandler != null &&
                    !(mediationParams = remoteConfigHandler.loadParameters(sdkManager.adUnitId, "mediation")).isEmpty()) {

            for (ParametersItem params : mediationParams) {
                mediationParameter = params;
            }
        }

        return false;
    }

    /**
     * Filters first, then always tries a load. A parsing exception is only logged, so
     * loadNextMediation still runs and, with no valid entries, ends in notifyClassNotFound.
     */
    public final void processResponse(Context c) {
        try {
            if (response.mediations != null) {
                filterAvailableAdapters(response.mediations);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VISX_SDK --->", "BackfillingResponse parsing issue: ", e);
        }

        loadNextMediation(c);
    }

    /**
     * Tries the valid mediation at currentIndex; the index is advanced by the event listener, not
     * here. Example: with two valid entries and currentIndex 2, no entry is picked, currentIndex
     * resets to 0 and this call reports code 302 through notifyClassNotFound; the next call starts
     * again at the first entry.
     */
    public final void loadNextMediation(Context context) {
        Mediation mediation = null;

        if (validMediations.size() > currentIndex) {
            //Fetch the current mediation based on the currentIndex
            mediation = validMediations.get(currentIndex);
        } else {
            //We reached the end of list, reset the index
            currentIndex = 0;
        }
        if (mediation != null) {
            try {
                if (mediation.className != null) {
                    VISXLog.log(LogType.REMOTE_LOGGING, "BackfillingMediationHandler",
                                        mediation.className, VisxLogLevel.DEBUG,"initMediation()", sdkManager );
                }
                //Class.forName throws exceptions if no class found
                Class mediationDescriptor = Class.forName(buildClassName(mediation.packageName, mediation.className),
                        false, BackfillingMediationHandler.class.getClassLoader());
                // The isAssignableFrom check comes before newInstance, so a class that is not an
                // adapter is never constructed; obj stays null and the else branch reports code
                // 302.
                Object obj = VisxMediationAdapter.class.isAssignableFrom(mediationDescriptor)
                        ? mediationDescriptor.newInstance() : null;
                if (obj instanceof VisxMediationAdapter) {
                    // Targeting values are merged into this entry's parameter map before the
                    // adapter instance is stored.
                    applyMediationParams(mediation);
                    adapter = (VisxMediationAdapter)obj;
                    PinkiePie.DianePie();

                } else {
                    notifyClassNotFound();
                }
            } catch (InstantiationException ie) {
                String debugMessage = " InstantiationException: " + ie;
                logMediationError(debugMessage, "initMediation()");
            } catch (IllegalAccessException iae) {
                String debugMessage = " IllegalAccessException: " + iae;
                logMediationError(debugMessage, "initMediation()");
            } catch (ClassNotFoundException cnfe) {
                String debugMessage = " ClassNotFoundException: " + cnfe;
                logMediationError(debugMessage, "initMediation()");
            }
        } else {
            notifyClassNotFound();
        }
    }


    /**
     * Keep only the mediations whose adapter class, built from the classPackage and className,
     * implements VisxMediationAdapter and can be instantiated
     *
     */
    public final void filterAvailableAdapters(List<Mediation> mediationList) {
        // Each class is instantiated once here only to prove newInstance succeeds. That instance
        // is discarded, and loadNextMediation creates a fresh one.
        int length = mediationList.size();
        for (int index = 0; index < length; index++) {

            boolean isClassFound = false;

            // A null entry is skipped with a warning and never reaches validMediations, so
            // positions in validMediations can differ from those in the response list.
            if (mediationList.get(index) != null) {
                String className = buildClassName(mediationList.get(index).packageName, mediationList.get(index).className);
                // An empty name from buildClassName makes Class.forName throw
                // ClassNotFoundException, so entries without a package or class name are rejected
                // here. Each rejected class reports code 302 through logMediationError, even when
                // other entries pass.
                try {
                    //Class.forName throws exceptions if no class found
                    Class mediationDescriptor = Class.forName(className, false,
                            BackfillingMediationHandler.class.getClassLoader());
                    // A class that loads but does not implement VisxMediationAdapter raises no
                    // exception. isClassFound stays false, and only the warning below is logged,
                    // with no 302 report.
                    if (VisxMediationAdapter.class.isAssignableFrom(mediationDescriptor)) {
                        mediationDescriptor.newInstance();
                        isClassFound = true;
                    }
                } catch (InstantiationException ie) {
                    String debugMessage = " InstantiationException: " + ie;
                    logMediationError(debugMessage, "isClassFound()");
                } catch (IllegalAccessException iae) {
                    String debugMessage = " IllegalAccessException: " + iae;
                    logMediationError(debugMessage, "isClassFound()");
                } catch (ClassNotFoundException cnfe) {
                    String debugMessage = " ClassNotFoundException: " + cnfe;
                    logMediationError(debugMessage, "isClassFound()");
                }
                //if class is found, add it to the list
                if (isClassFound) {
                    validMediations.add(mediationList.get(index));
                } else {
                    Log.w("VISX_SDK --->", "Class for package: " + mediationList.get(index).packageName + " with className " + mediationList.get(index).className + " not found");
                }
            } else {
                Log.w("VISX_SDK --->", "Mediation Adapter in Mediation List on position " + index + " is NULL");
            }
        }
    }

    /**
     * Joins the two parts with a dot, e.g. package "com.a" and class "B" give "com.a.B". If either
     * part is null or empty, it logs a warning and returns an empty string, which Class.forName
     * rejects.
     */
    public final String buildClassName(String packageName, String className) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            return packageName + "." + className;
        } else {
            Log.w("VISX_SDK --->", "Class package and/or className null or empty | classPackage value: " + packageName + " className value: " + className);
            return "";
        }
    }

    /**
     * Reports the same user-facing 302 failure as notifyClassNotFound, but logs the caller's
     * exception text and method name instead of the fixed message.
     */
    public final void logMediationError(String debugLog, String methodName) {
        internalTracker.onAdLoadingFailed("VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Examplecorp for additional support.",
                302,true);
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "BackfillingMediationHandler", debugLog,
                                        VisxLogLevel.WARNING,methodName, sdkManager);
    }

    /**
     * Used when no valid mediation exists at currentIndex or the loaded class is not an adapter;
     * it logs under the method name initMediation().
     */
    public final void notifyClassNotFound() {
        internalTracker.onAdLoadingFailed("VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Examplecorp for additional support.",
                302,true);
        String consoleMsg = "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Examplecorp for additional support.";
        VISXLog.log(LogType.CONSOLE_REMOTE_LOGGING, "BackfillingMediationHandler", consoleMsg,
                                        VisxLogLevel.WARNING,"initMediation()", sdkManager);
    }

    /**
     * Add necessary parameters to mediation in order to send to mediation mapped ad
     * @param mediation mediation whose parameters get the targeting values
     */
    public final void applyMediationParams(Mediation mediation) {

        // Nothing is merged when the mediation has no parameter map or the SDK holds no targeting
        // map.
        if (mediation.parameters != null) {
            //merge parameters from json and targeting
            HashMap<String, String> targetingParams = sdkManager.targetingParams;
            if (targetingParams != null) {
                // These keys are written into sdkManager.targetingParams itself, so they stay in
                // that map after this call.
                targetingParams.put("wrapperType", "visx_sdk_android" );
                targetingParams.put("wrapperVersion", "2.1.0");
                targetingParams.put("auid", sdkManager.adUnitId);
                try {
                    Context context = sdkManager.context;
                    // If the package lookup fails, app_ver is not written, and any value left in
                    // targetingParams from an earlier call stays.
                    String appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    targetingParams.put("app_ver", appVer );
                } catch (PackageManager.NameNotFoundException nnfException) {
                    Log.e("VISX-SDK", "App version cannot be obtained for mediation parameter -> " + nnfException.getMessage());
                }
                try {
                    String bundleId = VISXAdTargeting.getBundleIdentifier(sdkManager.context);
                    targetingParams.put("bi", bundleId );
                } catch (PackageManager.NameNotFoundException nnfException) {
                    Log.e("VISX-SDK", "App package cannot be obtained for mediation parameter -> " + nnfException.getMessage());
                }

                // putAll lets targeting values replace response parameters with the same key; for
                // example, a response parameter "auid" becomes sdkManager.adUnitId.
                mediation.parameters.putAll(targetingParams);
            }
        }
    }
}
