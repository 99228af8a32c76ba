/*
 * Event object carrying an enterprise name and a mobile number, both set at construction.
 */
package com.vallator.chibrain.base.event;

public class UpdateUserEvent {
    public String ent_name;
    public String mobile;

    public UpdateUserEvent(String ent_name, String mobile) {
        this.ent_name = ent_name;
        this.mobile = mobile;
    }
}
