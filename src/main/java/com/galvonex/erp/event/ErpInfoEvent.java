package com.galvonex.erp.event;

/**
 * Posted on the EventBus when the team's ERP settings changed and the home menu must be fetched
 * again.
 */
public class ErpInfoEvent {
}
