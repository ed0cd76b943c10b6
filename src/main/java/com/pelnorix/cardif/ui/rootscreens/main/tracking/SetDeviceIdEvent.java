package com.pelnorix.cardif.ui.rootscreens.main.tracking;

/**
 * Событие запроса на сохранение идентификатора устройства
 */
public class SetDeviceIdEvent {
    /**
     * Carries no data; posting it on the bus makes the tracking presenter rerun the device id
     * check.
     */
    public SetDeviceIdEvent() {
    }
}
