package com.example.lanct_unicom_health.ui.web

/** What a page reports after a payment: "1" PLUS membership bought, "2" an order paid. */
class PaySuccessData(val data: String?)
