package com.example.lib_network.bean

/**
 * A doctor of consult/listMyDoctor. No field of it is read yet.
 */
class DocBean
