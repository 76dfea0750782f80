// Stand-in for the Firebase Installations token result: never produced here.
package com.google.firebase.installations;

public abstract class InstallationTokenResult {
}
