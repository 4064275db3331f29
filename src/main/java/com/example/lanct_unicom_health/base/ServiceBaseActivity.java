package com.example.lanct_unicom_health.base;

import com.example.lib_network.ui.BaseActivity;

/**
 * Base of the service screens (consultation, appointment and order pages); they use the common
 * screen shell, progress dialog and event wiring of BaseActivity as they are.
 */
public class ServiceBaseActivity extends BaseActivity {
}
