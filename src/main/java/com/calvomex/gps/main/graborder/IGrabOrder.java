package com.calvomex.gps.main.graborder;

import com.calvomex.gps.mvp.base.IBaseView;

/**
 * The view GrabOrderPresenter reports to: the freight list screen.
 */
public interface IGrabOrder extends IBaseView {
}
