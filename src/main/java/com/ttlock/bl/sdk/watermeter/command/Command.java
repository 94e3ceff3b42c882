/*
 * Holds a single command-name constant whose string value matches its field name.
 */
package com.ttlock.bl.sdk.watermeter.command;

public class Command {

    public static final String GET_RANDOM_KEY = "GET_RANDOM_KEY";
}
