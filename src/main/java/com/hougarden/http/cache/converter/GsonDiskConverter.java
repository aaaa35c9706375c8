package com.hougarden.http.cache.converter;

/**
 * Marks that cached answers are stored as their JSON text.
 */
public class GsonDiskConverter {
}
