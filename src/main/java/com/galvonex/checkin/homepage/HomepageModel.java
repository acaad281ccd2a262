package com.galvonex.checkin.homepage;

import com.galvonex.checkin.data.DASignConfigDataBean;
import com.galvonex.checkin.data.database.CheckinSignData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the attendance home page shows: the sign config (fences, Wi-Fi, config id), today's signs
 * and whether the last load reached the server.
 */
public class HomepageModel {
    public DASignConfigDataBean signConfig;
    public List<CheckinSignData> todaySigns = new ArrayList<>();
    public boolean online;
    public String errorMessage;
}
