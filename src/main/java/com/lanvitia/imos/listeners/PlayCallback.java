package com.lanvitia.imos.listeners;

/**
 * Play callback a gesture listener can be given; ShuZiGestureListener only keeps it.
 */
public interface PlayCallback {
}
