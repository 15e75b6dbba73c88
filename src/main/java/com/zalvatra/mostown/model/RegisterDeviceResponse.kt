package com.zalvatra.mostown.model

/**
 * Payload of a Gravitas answer whose fields the app does not read.
 */
class RegisterDeviceResponse
