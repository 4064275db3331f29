package com.example.lanct_unicom_health.widget;

/**
 * The Me tab keeps a field of this type and never fills it; no popup of it is shown.
 */
public class EntryPopwindow {
}
