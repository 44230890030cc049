/*
 * Manages the link to Samsung Health for writing water intake. connect() initializes the SDK,
 * opens a HealthDataStore and creates the FoodDataHelper bound to it. When the store reports a
 * connection, the connector checks for the water-intake write permission. If it is present, the
 * OnConnectedListener is notified at once; if not, the user is asked, and the listener is notified
 * only after no key comes back denied. Connection failures and denials become dialogs on the held
 * activity. The static helpers read the connector's store and activity, so connect() must run
 * before them, addWaterIntake or disconnect.
 */
package com.cytanex.mywaterapp.ui.setting.health;

import android.app.Activity;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult;
import com.samsung.android.sdk.healthdata.HealthDataService;
import com.samsung.android.sdk.healthdata.HealthDataStore;
import com.samsung.android.sdk.healthdata.HealthPermissionManager;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.cytanex.mywaterapp.R;
import com.cytanex.mywaterapp.other.extensions.ContextExtensionsKt;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SamsungHealthConnector {

    public interface OnConnectedListener {
        void onConnected();
    }

    /**
     * Used for SDK initialization, store creation, the permission screen and every dialog.
     */
    private Activity activity;

    private HealthDataStore store;
    /**
     * The store calls back into this listener after connectService(). A successful connection goes
     * through the permission check before the outside listener hears of it.
     */
    private final HealthDataStore.ConnectionListener connectionListener =
            new HealthDataStore.ConnectionListener() {

                @Override
                public void onConnected() {
                    ContextExtensionsKt.logDebug(this, getClass().getSimpleName(), "onConnected");

                    if (hasWritePermission(SamsungHealthConnector.this)) {
                        if (SamsungHealthConnector.this.connectedListener != null) {
                            SamsungHealthConnector.this.connectedListener.onConnected();
                        }
                    } else {
                        requestPermissions(SamsungHealthConnector.this);
                    }
                }

                @Override
                public void onDisconnected() {
                    ContextExtensionsKt.logDebug(this, getClass().getSimpleName(), "onDisconnected");
                }

                @Override
                public void onConnectionFailed(HealthConnectionErrorResult error) {
                    ContextExtensionsKt.logDebug(this, getClass().getSimpleName(), "onConnectionFailed");
                    showConnectionError(SamsungHealthConnector.this, error);
                }
            };

    private FoodDataHelper foodDataHelper;
    /**
     * Can be null; both notify sites check before calling it.
     */
    private OnConnectedListener connectedListener;

    public SamsungHealthConnector(Activity activity, OnConnectedListener connectedListener) {
        this.activity = activity;
        this.connectedListener = connectedListener;
    }

    public void connect() {
        try {
            new HealthDataService()
                    .initialize(activity);
        } catch (Exception e) {
            Log.e(SamsungHealthConnector.class.getSimpleName(), "Init fail", e);
        }
        store = new HealthDataStore(activity, connectionListener);
        store.connectService();
        // The helper is created before the connection is confirmed. addWaterIntake depends on
        // connect() having run, because until then foodDataHelper is null.
        foodDataHelper = new FoodDataHelper(store);
    }

    public void disconnect() {
        try {
            store.disconnectService();
        } catch (Exception ignored) {
        }
    }

    public void addWaterIntake(float amount, long startTime) {
        foodDataHelper.insertWaterIntake(amount, startTime);
    }

   /**
    * Returns true only when no requested key maps to FALSE. For example, {water WRITE → true}
    * gives true, and an empty map also gives true. Any exception returns false, which leads
    * onConnected to request permissions.
    */
   static boolean hasWritePermission(SamsungHealthConnector connector) {
        HealthPermissionManager pmsManager = new HealthPermissionManager(connector.store);

        try {
            // Check whether the permissions that this application needs are acquired
            Set<HealthPermissionManager.PermissionKey> requestKeys = new HashSet<>();
            // add water write permission
            requestKeys.add(new HealthPermissionManager.PermissionKey("com.samsung.health.water_intake", HealthPermissionManager.PermissionType.WRITE));
            Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = pmsManager.isPermissionAcquired(requestKeys);

            return !resultMap.values().contains(Boolean.FALSE);
        } catch (Exception e) {
            Log.d(SamsungHealthConnector.class.getSimpleName(), "Permission request fails.", e);
        }
        return false;
    }

   /**
    * The user's answer arrives asynchronously in permissionListener. If building or sending the
    * request throws, it is only logged, and neither a dialog nor a connected callback follows.
    */
   static void requestPermissions(SamsungHealthConnector connector) {
        HealthPermissionManager pmsManager = new HealthPermissionManager(connector.store);

        try {
            // Show user permission UI for allowing user to change options
            Set<HealthPermissionManager.PermissionKey> requestKeys = new HashSet<>();
            // add water write permission
            requestKeys.add(new HealthPermissionManager.PermissionKey("com.samsung.health.water_intake", HealthPermissionManager.PermissionType.WRITE));
            HealthResultHolder<HealthPermissionManager.PermissionResult> mKeyManagerResult = pmsManager
                    .requestPermissions(requestKeys, connector.activity);
            mKeyManagerResult.setResultListener(connector.permissionListener);
        } catch (Exception e) {
            Log.e(SamsungHealthConnector.class.getSimpleName(), "Permission setting fails.", e);
        }
    }

    private final HealthResultHolder.ResultListener<
            HealthPermissionManager.PermissionResult> permissionListener =
            result -> {
                Map<HealthPermissionManager.PermissionKey, Boolean> resultMap = result.getResultMap();
                // Show a permission alarm dialog box when requested permission is not granted
                if (resultMap.values().contains(Boolean.FALSE)) {
                    showPermissionDenied(this);
                } else {
                    if (SamsungHealthConnector.this.connectedListener != null) {
                        SamsungHealthConnector.this.connectedListener.onConnected();
                    }
                }
            };


   static void showConnectionError(SamsungHealthConnector connector, HealthConnectionErrorResult error) {
        // No dialog is built for an activity that is finishing, since it could no longer be shown
        // on it.
        if (connector.activity.isFinishing()) return;

        AlertDialog.Builder alert = new AlertDialog.Builder(connector.activity);
        int messageResId;

        // The code-specific messages, the positive button action and the negative button apply
        // only when error.hasResolution() is true; otherwise one fixed message is shown.
        if (error.hasResolution()) {
            // Message depends on the connection error code
            switch (error.getErrorCode()) {
                // Codes 2, 4, 6 and 9 each select their own message; for example, code 4 selects
                // please_upgrade_samsung_health. Any other resolvable code falls back to the
                // generic please_make_samsung_health_available.
                case 2:
                    messageResId = R.string.please_install_samsung_health;
                    break;
                case 4:
                    messageResId = R.string.please_upgrade_samsung_health;
                    break;
                case 6:
                    messageResId = R.string.please_enable_samsung_health;
                    break;
                case 9:
                    messageResId = R.string.please_agree_with_samsung_health_policy;
                    break;
                default:
                    messageResId = R.string.please_make_samsung_health_available;
            }
        } else {
            messageResId = R.string.connection_with_samsung_health_is_not_available;
        }

        alert.setMessage(messageResId);
        // When error.hasResolution() is false the positive button does nothing beyond closing the dialog.
        alert.setPositiveButton(R.string.ok, (dialog, id) -> {
            if (error.hasResolution()) {
                // resolve() hands control to the activity so the user can act on the error; the
                // outcome does not come back through this class.
                error.resolve(connector.activity);
            }
        });
        if (error.hasResolution()) {
            alert.setNegativeButton(R.string.cancel, null);
        }

        alert.show();
    }

   static void showPermissionDenied(SamsungHealthConnector connector) {
        // Skipped for a finishing activity, just like the connection error dialog.
        if (connector.activity.isFinishing()) return;

        AlertDialog.Builder alert = new AlertDialog.Builder(connector.activity);
        // Only an OK button is offered, and it just closes the dialog; nothing here asks for
        // permission again.
        alert.setTitle(R.string.soundCall)
                .setMessage(R.string.all_permissions_should_be_acquired)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

}
