/*
 * Declares an empty class with no members or constructor parameters.
 */
package pl.norririo.framework.user_suggestions.map

class PlacePositionLocation
