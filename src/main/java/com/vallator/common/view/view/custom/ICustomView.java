package com.vallator.common.view.view.custom;

/**
 * Marker of the framework's custom views.
 */
public interface ICustomView {
}
