package com.netease.nim.uikit.im.adapter;

/**
 * The drugs a 问诊卡 asks for, in the rows of the drug-list card.
 */
public class WenZhenAdapter extends DrugListAdapter {
}
