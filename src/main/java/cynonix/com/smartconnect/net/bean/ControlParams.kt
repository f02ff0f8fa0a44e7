/*
 * Marker interface with no members, implemented here by CloseControlParams so it can be passed as
 * ControlParams.
 */
package cynonix.com.smartconnect.net.bean

interface ControlParams
