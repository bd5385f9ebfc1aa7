/*
 * Callback that receives the ranked result of one finished selection stroke.
 */
package com.nordania.carrepair.view;

import java.util.List;

/**
 * Gets the cell ids a finished loop selected, best covered first; empty when it selected none.
 */
public interface CircleOverListener {
    void onCircleOver(List<String> selections);
}
