package com.fennolor.unisdk;

import com.fennolor.sdk.core.open.SDKBase;
import com.fennolor.sdk.core.open.SDKInterface;
import com.fennolor.sdk.core.param.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * One custom action of the efun channel, run by UnisdkInterfacePlugin under its action name.
 */
public interface ActionImplement
{
	String onAction(SDKBase sdkBase, Map<String, Param> initConfig,
					Map<String, Param> loginConfig, Map<String, Param> payConfig,
					String functionName, HashMap<String, String> actionInfo, SDKInterface.CustomActionCallBack customActionCallback);

	String getActionName();
}
