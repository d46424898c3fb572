/*
 * Extends the shadow-styled TextView with seven paints in fixed colours: five fills and two
 * strokes, a 3dp border and a 1dp line. The constructor sets them up before the manager reads XML
 * attributes. setMarkerColorBG recolours the marker background and records in markerColorSet that
 * a colour was chosen. getManagerMarker builds a fresh MarkerManager on each call.
 */
package com.symevex.android42.types.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.device.info.DeviceInfo;

public class J42TextView_LED extends J42TextView {
    public Paint offPaint;
    public Paint markerBgPaint;
    public Paint trackPaint;
    public Paint darkPaint;
    public Paint shadowPaint;
    public Paint borderPaint;
    public Paint strokePaint;
    public boolean markerColorSet;

    public J42TextView_LED(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.offPaint = new Paint();
        this.markerBgPaint = new Paint();
        this.trackPaint = new Paint();
        this.darkPaint = new Paint();
        this.shadowPaint = new Paint();
        this.borderPaint = new Paint();
        this.strokePaint = new Paint();
        this.markerColorSet = false;
        this.offPaint.setColor(1602191231);
        this.offPaint.setStyle(Paint.Style.FILL);
        this.markerBgPaint.setColor(1602191231);
        this.markerBgPaint.setStyle(Paint.Style.FILL);
        this.trackPaint.setColor(-585969);
        this.trackPaint.setStyle(Paint.Style.FILL);
        this.darkPaint.setColor(-15761649);
        this.darkPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setColor(-15790089);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.borderPaint.setColor(Color.DKGRAY);
        // dpToPx turns the density-independent width into pixels for this device.
        this.borderPaint.setStrokeWidth((float) DeviceInfo.dpToPx(3));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.GRAY);
        this.strokePaint.setStrokeWidth((float) DeviceInfo.dpToPx(1));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        // The parent class does not read attributes itself, so only this subclass applies XML
        // attributes to its shadow style, and it does so after every paint exists.
        this.getManager().readAttributes(context, attrs);
    }

    private void setMarkerColorBG(int color) {
        this.markerColorSet = true;
        this.markerBgPaint.setColor(color);
    }

    public MarkerManager getManagerMarker() {
        // Nothing is cached, so each call returns a distinct object.
        return new MarkerManager(this);
    }

    public static class MarkerManager {
        /**
         * The constructor is private, so only J42TextView_LED creates these, and the view passed
         * in is not stored.
         */
        private MarkerManager(J42TextView_LED view) {
        }
    }
}
