/*
 * Declares an empty public manager class, with no fields, methods or behavior yet.
 */
package com.symbol.dataanalytics.manager;

public class LoggerManager {

}
