/*
 * Declares DBManager as an empty class with no fields, methods or state.
 */
package com.obravik.common.database;

public class DBManager {
}
