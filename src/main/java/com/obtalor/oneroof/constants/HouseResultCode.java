/*
 * Holds 61 named int codes, numbered 1 through 61 without gaps or repeats, so code that compares
 * or switches on them can tell every one apart. As static final ints they are compile-time
 * constants copied into the classes that use them, so a changed value takes effect in a caller
 * only after that caller is recompiled.
 */
package com.obtalor.oneroof.constants;

public class HouseResultCode {

    /**
     * Numbering starts at 1, so 0 is not one of these codes.
     */
    public static final int Sort = 1;
    public static final int OpenHome = 2;
    public static final int Filters = 3;
    /**
     * Values follow declaration order, so FiltersToSuburb, the fourth constant, is 4.
     */
    public static final int FiltersToSuburb = 4;
    public static final int AddNote = 5;
    public static final int AddAppointment = 6;
    public static final int NewHouse = 7;
    public static final int RentalApplication = 8;
    public static final int ApplicationProfile = 9;
    public static final int ApplicationAddress = 10;
    public static final int ApplicationAddressAdd = 11;
    public static final int ApplicationAddressEdit = 12;
    public static final int ApplicationJob = 13;
    public static final int ApplicationJobAdd = 14;
    public static final int ApplicationJobEdit = 15;
    public static final int ApplicationOccupancy = 16;
    public static final int ApplicationEmergencyContact = 17;
    public static final int ApplicationIdentification = 18;
    public static final int ApplicationSubmit = 19;
    public static final int AgentSearch = 20;
    public static final int AgentDetails = 21;
    public static final int LoginEmail = 22;
    public static final int Register1 = 23;
    public static final int Register2 = 24;
    public static final int ForgotPass1 = 25;
    public static final int AgentStatsOpen = 26;
    public static final int AgentSearchIndicator = 27;
    public static final int NeighborhoodInfoBusinessesMarkerList = 28;
    public static final int NeighborhoodInfoBusinessesMarkerDetails = 29;
    public static final int AgentDetailsHide = 30;
    public static final int MainSavedListRefresh = 31;
    public static final int MainSavedListLoadMore = 32;
    public static final int MainSavedHouse = 33;
    public static final int MapReady = 34;
    public static final int HouseDetailsDestroy = 35;
    public static final int OfficeDetailsHide = 36;
    public static final int SuburbProfileSearch = 37;
    public static final int AgentStatsConfirm = 38;
    public static final int NeighborhoodInfoSchoolMarkerDetails = 39;
    public static final int SelectLocation = 40;
    public static final int AgentDetailsMap = 41;
    public static final int AgentDetailsStreet = 42;
    public static final int AgentSearchMailAgent = 43;
    public static final int OpenHouseListDetails = 44;
    public static final int OpenHouseDetails = 45;
    public static final int OpenSchoolDetails = 46;
    public static final int JourneyDate = 47;
    public static final int FilterNew = 48;
    public static final int AgentSearchMailOffice = 49;
    public static final int OpenChatDetails = 50;
    public static final int AgentSearchChatAgent = 51;
    public static final int HouseCollect = 52;
    public static final int PropertyTrack = 53;
    public static final int OpenHomeInput = 54;
    public static final int SavedSearchSucceed = 55;
    public static final int SelectDistrict = 56;
    public static final int SuburbTrack = 57;
    public static final int PropertySearch = 58;
    public static final int NewsSearch = 59;
    /**
     * Named in capitals unlike its neighbours; its value still follows the sequence.
     */
    public static final int PUSH = 60;
    /**
     * Highest value in use; a new code should take 62 so it does not collide with an existing one,
     * and in a switch duplicate case labels fail to compile.
     */
    public static final int PropertyTrackLogin = 61;
}
