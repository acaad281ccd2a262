package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PortalModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One group of the user's app order: its apps in the order shown (each app's gseq is its place).
 * Sent to the server as JSON by AppSortRequest.
 */
public class AppSortedEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<PortalModel> apps = new ArrayList<>();
}
