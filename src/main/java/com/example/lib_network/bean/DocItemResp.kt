package com.example.lib_network.bean

/**
 * Body of consult/listMyDoctor. No field of it is read yet.
 */
class DocItemResp
