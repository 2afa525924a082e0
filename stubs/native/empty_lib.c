/*
 * Stand-in for the device SDK: built once for each library PlayerWrapper loads before
 * libEzviewerPlayer.so (libMP4.so, libmpeg4v2.so, ... libNetVMSSDK.so). They hold nothing; the
 * stand-in natives do not depend on them.
 */
typedef int stand_in_empty_library;
