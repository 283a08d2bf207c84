/*
 * Stand-in for the maker's ad-switch service (not rebuilt): the ad networks an order lists. No
 * switch configuration is served here, so no order names any.
 */
package com.dotools.switchmodel

enum class SMADVTypeEnum
