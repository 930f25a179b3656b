/*
 * Hosts the engine's view and the channel adapter. onCreate stores the activity in SDKBase, reads
 * the adapter's class name from the application meta-data, instantiates it by reflection and makes
 * it SDKBase.INSTANCE. Every later lifecycle callback, new intent, key press and activity result
 * is forwarded to that instance with a null callback, and attached fragments are remembered so
 * activity results reach them too.
 */
package com.fennolor.sdk.CInterface;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import com.fennolor.sdk.core.open.SDKBase;
import com.unity3d.player.UnityPlayer;

/**
 * Shows the engine's view, creates the channel SDK named by the application meta-data
 * "unisdk_class" and hands it the activity's lifecycle, key presses and results.
 */
public class ZLPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;
	private final List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		// Set before the adapter exists, so its onCreate and any CInterface call can find the
		// activity.
		SDKBase.setActivity(this);
		try {
			String sdkClass = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
					.metaData.getString("unisdk_class");
			// Missing meta-data, or a class without a public no-argument constructor, ends in the
			// IllegalStateException below, so the activity fails to start.
			SDKBase.INSTANCE = (SDKBase) Class.forName(sdkClass).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("no channel SDK in unisdk_class", e);
		}
		SDKBase.INSTANCE.onCreate(savedInstanceState, null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKBase.INSTANCE.onStart(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKBase.INSTANCE.onRestart(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKBase.INSTANCE.onResume(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKBase.INSTANCE.onPause(null);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKBase.INSTANCE.onStop(null);
	}

	@Override
	protected void onDestroy() {
		// Forwarded before super.onDestroy, so the adapter cleans up before the activity is torn
		// down.
		SDKBase.INSTANCE.onDestroy(null);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKBase.INSTANCE.onNewIntent(intent, null);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		fragments.add(fragment);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The adapter consumes the key by returning true; otherwise the activity's default
		// handling runs, such as back finishing it.
		return SDKBase.INSTANCE.onKeyDown(keyCode, event, null) || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKBase.INSTANCE.onActivityResult(requestCode, resultCode, data, null);
		// Screens the channel SDK adds here hear the results of what they start through the activity.
		for (Fragment fragment : new ArrayList<Fragment>(fragments)) {
			if (fragment.isAdded()) {
				fragment.onActivityResult(requestCode, resultCode, data);
			} else {
				// Fragments that are no longer added are only dropped here, when the next result
				// arrives.
				fragments.remove(fragment);
			}
		}
	}
}
