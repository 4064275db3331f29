package com.example.lib_network.bean

/**
 * A notice of the notice service. No field of it is read yet.
 */
class NotificaitonBean
