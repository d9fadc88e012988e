package com.telvozo.pos.forms;

// The system's data bean; the screens here ask for it but call nothing on it yet.
public class DataLogicSystem {
}
