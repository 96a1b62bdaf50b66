package com.brinorel.login

/** The login screen's model, made new by LoginModelFactory; no caller reads a field of it yet. */
class LoginModel
