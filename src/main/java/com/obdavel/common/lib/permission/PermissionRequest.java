/*
 * A request is built by chaining permission, onGranted and onDenied; then start checks each
 * permission against the activity. If all are held, the granted action runs at once; otherwise a
 * headless ResultFragment is added to ask the system and hands its answer back through deliver.
 * The request object reaches the fragment only through a field, so the callbacks live as long as
 * that instance.
 */
package com.obdavel.common.lib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: onGranted runs when every permission is held or the user grants them all,
 * otherwise onDenied, with the permissions that were refused.
 */
public class PermissionRequest {

    public interface Action {
        void onAction(List<String> permissions);
    }

    private final Activity activity;
    private String[] permissions = new String[0];
    private Action granted;
    private Action denied;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public static PermissionRequest with(android.support.v4.app.Fragment fragment) {
        return new PermissionRequest(fragment.getActivity());
    }

    /**
     * Chain steps that change nothing; they return the same request.
     */
    public PermissionRequest runtime() {
        return this;
    }

    public PermissionRequest request() {
        return this;
    }

    /**
     * Replaces, not adds to, earlier permissions; with none given, start runs onGranted with an
     * empty list.
     */
    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(Action action) {
        granted = action;
        return this;
    }

    public PermissionRequest onDenied(Action action) {
        denied = action;
        return this;
    }

    public void start() {
        // Stops at the first permission not held, but the fragment then asks for the whole array,
        // not only the missing ones.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asked through a headless fragment, which hears the user's answer.
                ResultFragment fragment = new ResultFragment();
                fragment.request = this;
                activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                return;
            }
        }
        deliver(new ArrayList<String>());
    }

    private void deliver(List<String> refused) {
        if (refused.isEmpty()) {
            if (granted != null) granted.onAction(Arrays.asList(permissions));
        } else if (denied != null) {
            denied.onAction(refused);
        }
    }

    public static class ResultFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no request field set, so it removes itself
            // instead of asking.
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(request.permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
            // An interrupted request answers with no results: nothing was granted.
            List<String> refused = new ArrayList<>(results.length == 0 ? Arrays.asList(request.permissions) : new ArrayList<String>());
            // Example: asking for two permissions with the first refused leaves refused holding
            // that one alone, so only onDenied runs.
            for (int i = 0; i < permissions.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) refused.add(permissions[i]);
            }
            // The fragment is removed before the callbacks run.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.deliver(refused);
        }
    }
}
