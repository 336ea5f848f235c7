package com.lannevan.dfcd.shd.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the runtime permissions the app needs: the phone state (device id in the login and log
 * uploads), external storage (logs, images), the camera (QR scan, avatar) and calls (shop and
 * service phone numbers). The listener is told once all of them are granted. A refusal leads to
 * the app's settings page; coming back from there checks again.
 */
public class PermissionHelper {

	private static final int REQUEST_PERMISSIONS_CODE = 1001;
	private static final int REQUEST_OPEN_SETTINGS_CODE = 1002;

	private static final String[] PERMISSIONS = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CAMERA,
			Manifest.permission.CALL_PHONE
	};

	private Activity activity;
	private OnApplyPermissionListener onApplyPermissionListener;

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	public void setOnApplyPermissionListener(OnApplyPermissionListener onApplyPermissionListener) {
		this.onApplyPermissionListener = onApplyPermissionListener;
	}

	public boolean isAllRequestedPermissionGranted() {
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public void applyPermissions() {
		ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS_CODE);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_PERMISSIONS_CODE) {
			return;
		}
		if (!notifyIfAllGranted()) {
			new AlertDialog.Builder(activity)
					.setTitle("权限申请")
					.setMessage("应用需要电话、存储、相机和拨号权限才能正常使用，请在设置中开启。")
					.setCancelable(false)
					.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.parse("package:" + activity.getPackageName()));
							activity.startActivityForResult(intent, REQUEST_OPEN_SETTINGS_CODE);
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							activity.finish();
						}
					})
					.show();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_OPEN_SETTINGS_CODE) {
			return;
		}
		if (!notifyIfAllGranted()) {
			applyPermissions();
		}
	}

	/** Tells the listener when all are granted; answers whether they are. */
	private boolean notifyIfAllGranted() {
		if (!isAllRequestedPermissionGranted()) {
			return false;
		}
		if (onApplyPermissionListener != null) {
			onApplyPermissionListener.onAfterApplyAllPermission();
		}
		return true;
	}

	public interface OnApplyPermissionListener {
		void onAfterApplyAllPermission();
	}
}
