package com.galvonex.ui.view;

/**
 * The screen (an Activity) that places phone calls through PhoneCallPresenter.
 */
public interface PhoneCallView {
}
