/*
 * String constants for the chat message type and the send status values.
 */
package com.in.inventics.nutrydriver.utils;

public class ChatUtils {

    public static final String TEXT_TYPE = "TEXT";
    public final static String SEND_STATUS="SEND";
}
