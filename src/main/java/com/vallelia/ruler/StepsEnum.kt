package com.vallelia.ruler

/**
 * Steps of a distance-and-height measurement, in order; HelpDialog compares the ordinals.
 */
enum class StepsEnum {
    GET_DISTANCE, DISTANCE_AFTER, GET_HEIGHT, HEIGHT_AFTER
}
