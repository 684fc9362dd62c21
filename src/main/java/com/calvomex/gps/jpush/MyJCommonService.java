/*
 * Subclasses JPush's JCommonService without changes and inherits all of its behaviour.
 */
package com.calvomex.gps.jpush;

import cn.jpush.android.service.JCommonService;

public class MyJCommonService extends JCommonService {
}
