/*
 * Declares a serializable type with no fields or methods, so its instances carry no data.
 */
package com.calvomex.gps.bean;

import java.io.Serializable;

public class BankCardInfoBean implements Serializable {
}
