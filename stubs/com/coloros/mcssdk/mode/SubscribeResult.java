package com.coloros.mcssdk.mode;

/** Stand-in for the OPPO push SDK's alias/tag entry (no OPPO push service here: never filled). */
public class SubscribeResult {
}
