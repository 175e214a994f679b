/*
 * Five steps whose declaration order fixes their ordinal and compareTo order.
 */
package com.dortazo.barber

enum class Step { SignIn, Services, Profile, Payout, Done }
