/*
 * Empty interface with no methods, so it places no contract on implementers.
 */
package com.vallator.chibrain.home.view;

public interface HomeIView {
}
