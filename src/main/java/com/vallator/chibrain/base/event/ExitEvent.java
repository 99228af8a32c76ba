/*
 * Carries no data; only its type tells it apart from other events.
 */
package com.vallator.chibrain.base.event;

public class ExitEvent {
}
