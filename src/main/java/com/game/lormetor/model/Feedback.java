/*
 * Records one piece of user feedback, with a rating, device and locale strings, and the time it
 * was created.
 */
package com.game.lormetor.model;

import java.text.DateFormat;
import java.util.Date;

public class Feedback {
    public String time;
    public String device;
    public String local;
    public String feedback;
    public float   rate;

    public Feedback(String feedback, float rate, String device, String local) {
        this.feedback = feedback;
        this.rate = rate;
        this.device = device;
        this.local = local;
        // The timestamp is fixed when the object is built and is formatted as text in the default
        // locale's date-time style.
        this.time = DateFormat.getDateTimeInstance().format(new Date());
    }
}
