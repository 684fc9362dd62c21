package com.calvomex.gps.bean;

import java.util.List;

/**
 * Reply of the broadcast messages call: the texts of the home marquee.
 */
public class BroadMsgBean extends BaseBean<List<String>> {
}
