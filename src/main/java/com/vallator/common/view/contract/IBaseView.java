package com.vallator.common.view.contract;

/**
 * Marker of the views a presenter answers: contracts' View interfaces extend it.
 */
public interface IBaseView {
}
