int total;

int add(int a, int b) {
  return a + b;
}

void TASK1(void) {
  int i;
  for (i = 0; i < 3; i++) {
    total = add(total, i);
  }
  do {
    i = i - 1;
  } while (i > 0);
}
