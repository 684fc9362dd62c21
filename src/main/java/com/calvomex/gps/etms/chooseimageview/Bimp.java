package com.calvomex.gps.etms.chooseimageview;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：the paths of the pictures picked or taken for the form on screen.
 */
public class Bimp {
    public static List<String> drr = new ArrayList<String>();
}
