/*
 * Stand-in for the Kuaishou Turbo ad attribution SDK (outside code): the OAID callback.
 */
package com.kwai.monitor.log;

public interface OAIDListener {

    void OnOAIDValid(String oaid);
}
