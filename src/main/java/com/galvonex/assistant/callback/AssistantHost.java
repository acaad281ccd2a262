/*
 * Callbacks through which binders reach the hosting assistant screen: send text, handle button
 * clicks and robot-user data, run work on a session, and get the activity and card host config.
 */
package com.galvonex.assistant.callback;

import com.galvonex.assistant.net.model.ButtonClick;
import com.galvonex.assistant.net.model.SRobotUserModel;
import com.galvonex.assistant.ui.AssistantActivity;

import io.adaptivecards.objectmodel.HostConfig;

public interface AssistantHost {

  void handleButtonClick(ButtonClick buttonClick);

  void sendText(String text);

  void runOnSession(String sessionTag, Runnable runnable);

  AssistantActivity getActivity();

  void handleRobotUser(SRobotUserModel sRobotUserModel);

  HostConfig getHostConfig();
}
