// Stand-in for the customer-service module's repayment handler (pending repayments after a failed
// payment): registered with the ticket service; the stand-in server has no repayments to hand it.
package com.garbelix.tsh.pay;

public class Repayment {
}
